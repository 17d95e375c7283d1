// Stand-in for jzxiang.pickerview (not served by any registry here): only the members this app
// calls, written from its callers.
package jzxiang.pickerview;

/** Gives the wheels their ranges. */
public interface IController {
	int getMaxMinute();

	int getMaxSecond();
}
