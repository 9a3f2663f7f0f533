// Stand-in for the wheel picker library's item formatter (not served under these names).
package f.a.a.c.d;

public interface c {
    String a(Object item);
}
