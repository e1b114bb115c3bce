/*
 * Picks the ad codes for one app screen: the welcome screen gets the main banner and main
 * interstitial, and every other screen gets only the settings banner. The constructor maps the
 * screen to placements, then gives the base class the matching subset of the static adCodes table.
 */
package com.norlano.lw.newyears.lite.ads;

import com.norlano.ui.ads.AdCode;
import com.norlano.ui.ads.AdsActionsInterface;
import com.norlano.ui.ads.AdsHelperInterface;

import common.ads.base.AdsHelperBase;

public class ScreenAdsHelper extends AdsHelperBase {
    public ScreenAdsHelper(AdsActionsInterface adsActionsInterface, AdsHelperInterface.AdScreen adScreen) {
        super(adsActionsInterface, false);

        AdPlacement bannerPlacement;
        // Stays null for non-welcome screens, so their placement array holds a null second entry.
        AdPlacement interstitialPlacement = null;

        if (adScreen == AdsHelperInterface.AdScreen.WELCOME) {
            bannerPlacement = AdPlacement.BANNER_MAIN;
            interstitialPlacement = AdPlacement.INTERSTITIAL_MAIN;
        } else {
            // Other screens only show a banner, no interstitial
            bannerPlacement = AdPlacement.BANNER_SETTINGS;
        }

        // Selects from adCodes by the chosen placements; for example, WELCOME yields BANNER_MAIN
        // and INTERSTITIAL_MAIN.
        setAdCodes(AdCode.getAdCodesSubarrayFromArray(adCodes, new AdPlacement[]{bannerPlacement, interstitialPlacement}));
    }


    public enum AdPlacement {
        BANNER_MAIN,
        INTERSTITIAL_MAIN,
        BANNER_SETTINGS
    }

    /**
     * Each entry links a placement to its placement id, ad unit id and ad type.
     */
    public static final AdCode[] adCodes = new AdCode[] {
            new AdCode(AdPlacement.BANNER_MAIN, "YOUR_PLACEMENT_ID_BANNER_MAIN", "YOUR_AD_UNIT_ID_BANNER_MAIN",
                    AdsHelperInterface.AdType.BANNER),

            new AdCode(AdPlacement.INTERSTITIAL_MAIN, "YOUR_PLACEMENT_ID_INTERSTITIAL_MAIN", "YOUR_AD_UNIT_ID_INTERSTITIAL_MAIN",
                    AdsHelperInterface.AdType.INTERSTITIAL),

            new AdCode(AdPlacement.BANNER_SETTINGS, "YOUR_PLACEMENT_ID_BANNER_SETTINGS",  "YOUR_AD_UNIT_ID_BANNER_SETTINGS",
                    AdsHelperInterface.AdType.BANNER),
    };
}
