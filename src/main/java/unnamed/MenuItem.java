package unnamed;

public final class MenuItem {
	
	public String label = null;
	public int selectedIndex;
	public int focusIndex;
	public int offset;
	public int itemCount;

	public MenuItem(ScrollMenu menu)
	{
		reset();
	}

	public final void reset()
	{
		if (label != null) {
			label = null;
		}
		// -1 in both indices means no item is focused or selected.
		focusIndex = -1;
		selectedIndex = -1;
		offset = 0;
		itemCount = 0;
	}

}
