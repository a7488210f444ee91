// Stand-in for net.lucode.hackware:magicindicator (IPagerNavigator): what a MagicIndicator shows
// and forwards pager events to; a navigator that is a View is added to the indicator.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
