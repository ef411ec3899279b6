package unnamed;

public final class MenuItem {
	
	public String label = null;
	public int action;
	public int textId;
	public int x;
	public int y;

	public MenuItem(ScrollMenu menu)
	{
		reset();
	}

	public final void reset()
	{
		if (label != null) {
			label = null;
		}
		// -1 in textId and action means no text and no own action.
		textId = -1;
		action = -1;
		x = 0;
		y = 0;
	}

}
