// Stand-in for the wheel picker library's time-picked listener (not served under these names).
package f.a.a.b.h;

public interface k_2 {
    void a(int hour, int minute, int second);
}
