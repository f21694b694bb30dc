// Stand-in for the ad shell's adapter factory base; the shell creates ads through ad.interstitial.AdapterFactory.
package app.shell.ad.adapter;

import com.icecream.adshell.http.AdBean;

public abstract class AdapterFactoryBase {
    public abstract AdAdapter createAdapter(AdBean.AdSource adSource);
}
