/*
 * State of one menu page: cursor, entry count, title text, default and sub actions, and both soft
 * keys, all restored together by reset.
 */
package unnamed;

public final class MenuPage {
    public int cursor;

    public int count;

    public int defaultAction;

    public int subAction;

    public int titleTextId;

    public int rightSoftKey;

    public int leftSoftKey;


    /**
     * The menu argument is not kept.
     */
    public MenuPage(ScrollMenu menu) {
        reset();
    }

    /**
     * -1 marks "no index"; cursor and count restart at 0.
     */
    public final void reset() {
        cursor = 0;
        count = 0;
        defaultAction = -1;
        subAction = -1;
        titleTextId = -1;
        rightSoftKey = -1;
        leftSoftKey = -1;
    }
}
