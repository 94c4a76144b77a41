/*
 * When run, tells the background's view that both its preferred width and height changed, passing
 * null as the child view.
 */
package obnotia.administration.editors;

class BackgroundPreferenceTask implements Runnable
{

    private final CssBackground background;

    BackgroundPreferenceTask( CssBackground background )
    {
        this.background = background;
    }

    public void run()
    {
        background.view.preferenceChanged( null, true, true );
    }
}
