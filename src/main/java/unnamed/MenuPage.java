package unnamed;

public final class MenuPage {
    public int cursor;

    public int offset;

    public int itemIndex;

    public int rowIndex;

    public int colIndex;

    public int lastIndex;

    public int hoverIndex;


    public MenuPage(ScrollMenu menu) {
        reset();
    }

    /**
     * -1 marks "no index"; cursor and offset restart at 0.
     */
    public final void reset() {
        cursor = 0;
        offset = 0;
        itemIndex = -1;
        rowIndex = -1;
        colIndex = -1;
        lastIndex = -1;
        hoverIndex = -1;
    }
}
