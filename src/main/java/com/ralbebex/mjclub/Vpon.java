/*
 * Bridges AdMob custom-event banner and interstitial requests to Vpon ads on the TW platform. Each
 * request destroys any previous ad of its kind and builds a new Vpon object with the server
 * parameter as its id. It then attaches a listener wrapper that holds this adapter and the
 * mediation listener, and loads the ad. Banner requests also translate the mediation targeting and
 * size through the two private converters, and destroy releases whichever ads are still held.
 */
package com.ralbebex.mjclub;

import android.app.Activity;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.vpon.ads.VponAdRequest;
import com.vpon.ads.VponAdSize;
import com.vpon.ads.VponBanner;
import com.vpon.ads.VponInterstitialAd;
import com.vpon.ads.VponPlatform;

public class Vpon implements CustomEventBanner, CustomEventInterstitial
{
    /**
     * At most one live banner and one interstitial are held; each is replaced on a new request and
     * cleared by destroy.
     */
    VponBanner banner = null;
    VponInterstitialAd interstitialAd = null;
    
    @Override
    public void destroy() 
    {       
        if (banner != null)
        {
            banner.destroy();
            banner = null;
        }

        if (interstitialAd != null)
        {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
    
	@Override
    public void requestBannerAd(CustomEventBannerListener listener, 
        Activity activity, String label, String serverParameter, 
        AdSize adSize, MediationAdRequest request, Object customEventExtra) 
    {
        if (banner != null)
        {
            banner.destroy();
            banner = null;
        }

        VponAdRequest adRequest = toVponAdRequest(request);
        
        banner = new VponBanner(activity, serverParameter, toVponAdSize(adSize), VponPlatform.TW);
        banner.setAdListener(new VponBannerAdListener(this, listener));
        banner.loadAd(adRequest);
    }

    /**
     * Copies only the targeting fields that mediation supplied and leaves the rest at the
     * VponAdRequest defaults. A gender other than FEMALE or MALE maps to UNKNOWN, while a null
     * gender is not set at all.
     */
    private VponAdRequest toVponAdRequest(MediationAdRequest request)
    {
        VponAdRequest adRequest = new VponAdRequest();
        
        if (request.getBirthday() != null)
            adRequest.setBirthday(request.getBirthday());

        if (request.getAgeInYears() != null)
            adRequest.setAge(request.getAgeInYears());
        
        if (request.getKeywords() != null)
            adRequest.setKeywords(request.getKeywords());

        if (request.getGender() != null)
        {
	        if(request.getGender().equals(AdRequest.Gender.FEMALE))
	            adRequest.setGender(VponAdRequest.Gender.FEMALE);
	        else if(request.getGender().equals(AdRequest.Gender.MALE))
	            adRequest.setGender(VponAdRequest.Gender.MALE);
	        else
	            adRequest.setGender(VponAdRequest.Gender.UNKNOWN);
        }

        return adRequest;
    }

    private VponAdSize toVponAdSize(AdSize adSize)
    {
        // Predefined AdMob sizes map to the matching Vpon constant by equality; only other sizes
        // fall through to the flag checks below.
        if(adSize.equals(AdSize.BANNER))
            return VponAdSize.BANNER;
        else if(adSize.equals(AdSize.IAB_BANNER))
            return VponAdSize.IAB_BANNER;
        else if(adSize.equals(AdSize.IAB_LEADERBOARD))
            return VponAdSize.IAB_LEADERBOARD;
        else if(adSize.equals(AdSize.IAB_MRECT))
            return VponAdSize.IAB_MRECT;
        else if(adSize.equals(AdSize.IAB_WIDE_SKYSCRAPER))
            return VponAdSize.IAB_WIDE_SKYSCRAPER;
        else if(adSize.equals(AdSize.SMART_BANNER))
            return VponAdSize.SMART_BANNER;

        boolean is_auto_height = adSize.isAutoHeight();
        boolean is_full_width = adSize.isFullWidth();
        
        // For flagged sizes the flexible dimension is not copied. Auto height becomes -1 and full
        // width becomes -2, while the fixed dimension comes from adSize; both flags together give
        // SMART_BANNER.
        if (is_auto_height && is_full_width)
        {
            return VponAdSize.SMART_BANNER;
        }
        else if (is_auto_height && !is_full_width)
        {
            return new VponAdSize(adSize.getWidth(), -1);
        }
        else if (!is_auto_height && is_full_width)
        {
            return new VponAdSize(-2, adSize.getHeight());
        }
        else if (adSize.isCustomAdSize())
        {
            return new VponAdSize(adSize.getWidth(), adSize.getHeight());
        }
        
        // A size that is neither flagged nor custom falls back to SMART_BANNER.
        return VponAdSize.SMART_BANNER;
    }

    @Override
    public void requestInterstitialAd(
            CustomEventInterstitialListener listener, Activity activity,
            String label, String serverParameter, MediationAdRequest request,
            Object customEventExtra) {

        // Any earlier interstitial is destroyed first, as for banners.
        if (interstitialAd != null)
        {
            interstitialAd.destroy();
        }

        interstitialAd = new VponInterstitialAd(activity, serverParameter, VponPlatform.TW);
        interstitialAd.setAdListener(new VponInterstitialAdListener(this, listener));

        // The interstitial loads with an empty VponAdRequest, so none of the mediation targeting
        // is applied to it.
        VponAdRequest adRequest = new VponAdRequest();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void showInterstitial() {

        // If the ad has not finished loading, or was never requested, the call does nothing.
        if (interstitialAd != null && interstitialAd.isReady())
        {
            interstitialAd.show();
        }
    }
}
