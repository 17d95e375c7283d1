// Stand-in for jzxiang.pickerview (not served by any registry here): only the members this app
// calls, written from its callers.
package jzxiang.pickerview.data;

/** Which wheels the picker shows. HOURS_MINS: a minute wheel and a second wheel. */
public enum Type {
	HOURS_MINS
}
