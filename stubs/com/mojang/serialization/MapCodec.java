// Stand-in for DataFixerUpper's MapCodec: only the type that blocks' getCodec returns; nothing in the stand-in
// host decodes blocks from data.
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
