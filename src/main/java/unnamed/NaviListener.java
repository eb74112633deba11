/*
 * Callbacks NaviManager.refresh fires after navigation, banner or card data changes.
 */
package unnamed;

public abstract interface NaviListener
{
  public abstract void onNaviUpdated();

  public abstract void onBannerUpdated();

  public abstract void onCardsUpdated();
}
