// Stand-in: the VCC ads SDK's app life-cycle observer (vcc.viv.ads); the app hands its own
// subclass to VccAds.setLifeCycleObserver.
package vcc.viv.ads.transport.lifecycle;

public class VccLifeCycleObserver {
}
