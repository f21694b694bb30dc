// Stand-in for net.lucode.hackware.magicindicator.abs.IPagerNavigator (MagicIndicator is not served): a view
// that MagicIndicator shows and tells the selected page.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageSelected(int position);
}
