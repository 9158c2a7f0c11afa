// Stand-in for Minecraft 1.21.1's QueryableTickScheduler (intermediary class_6756): ticks scheduled by position
// and type, each run once when its world time comes; one pending tick per position and type.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;

public class class_6756<T> {
    private record Tick<T>(class_2338 pos, T type, long time) {
    }

    private final List<Tick<T>> ticks = new ArrayList<>();

    public boolean method_8674(class_2338 pos, Object type) {
        return ticks.stream().anyMatch(tick -> tick.pos.equals(pos) && tick.type == type);
    }

    public void schedule(class_2338 pos, T type, long time) {
        if (!method_8674(pos, type)) {
            ticks.add(new Tick<>(pos, type, time));
        }
    }

    /** Runs, in time order, the ticks due by time; each leaves the queue before it runs. */
    public void runDue(long time, BiConsumer<class_2338, T> action) {
        List<Tick<T>> due = ticks.stream().filter(tick -> tick.time <= time).sorted(Comparator.comparingLong(Tick::time)).toList();
        ticks.removeAll(due);
        due.forEach(tick -> action.accept(tick.pos, tick.type));
    }
}
