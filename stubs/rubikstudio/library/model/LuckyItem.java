// Stand-in for the lucky wheel library, which no registry here serves: one segment of the wheel.
package rubikstudio.library.model;

public class LuckyItem
{
    public String text;
    public int icon;
    public int color;
}
