/*
 * Immutable record of a class, a name, and start and end ints; no ordering between start and end
 * is enforced here.
 */
package app.model;

public class NamedTypeRange {
    private final Class type;
    private final String name;
    private final int start;
    private final int end;

    public NamedTypeRange(Class type, String name, int start, int end) {
        this.type = type;
        this.name = name;
        this.start = start;
        this.end = end;
    }

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    public Class getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
