/*
 * Does the same as BackgroundPreferenceTask: each run marks both preferred dimensions of the
 * background's view as changed, with a null child.
 */
package obnotia.administration.editors;

class BackgroundRefreshTask implements Runnable
{

    private final CssBackground background;

    BackgroundRefreshTask( CssBackground background )
    {
        this.background = background;
    }

    public void run()
    {
        background.view.preferenceChanged( null, true, true );
    }
}
