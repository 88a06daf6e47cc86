/*
 * Acts as the single entry point to the SDK's helpers. The constructor creates preference,
 * database, web service and storage controllers, and the methods forward to them: web requests go
 * to the web service controller, file-kept IDs go through storageAction, and stored flags go to
 * the preference controller. App, device and token IDs are kept here and also pushed to the web
 * service controller, so both hold the same value. Account ID, secret key and vietId live only
 * here.
 */
package vcc.sohasdk.controller;

import android.content.Context;

import unnamed.R;

import vcc.sohasdk.view.listenner.IWSController;

public class ApplicationController {
	
    private DataBaseController dataBaseController=null;
    private WebServiceController webServiceController=null;
    private PreferenceController preferenceController=null;
    private StorageController storageController=null;

    /**
     * Stays the launcher drawable until setIconResource is called.
     */
    private int iconResource=R.drawable.ic_launcher;

    private String accountId=null;
    private String appId=null;
    private String appSecretKey=null;
    private String deviceId=null;
    private String tokenId=null;
    private String vietId=null;
    
    
    /**
     * Controllers are created in this order, and an exception from one stops the rest. Any later
     * field stays null, so calls forwarded to it throw through the declared throws Exception.
     */
    public ApplicationController(Context context,IWSController init) {
		try {
			this.preferenceController=new PreferenceController(context);
			this.dataBaseController=new DataBaseController(context);
			this.webServiceController=new WebServiceController(context);
			// The listener is attached right after creation so web service callbacks reach init;
			// setInterface can swap it later.
			this.webServiceController.setInterface(init);
			this.storageController=new StorageController(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    //config
    public void setInterface(IWSController init) throws Exception {
    	webServiceController.setInterface(init);
    }
    public IWSController getInterface() throws Exception {
    	return webServiceController.getInterface();
    }
    
    public void setIconResource(int iconResource)  throws Exception{
    	this.iconResource=iconResource;
    }
    public int getIconResource()  throws Exception{
    	return iconResource;
    }

    
    
    
    
    //config application
    
    public void setAccountId(String accountId)  throws Exception{
    	this.accountId=accountId;
    }
    public String getAccountId()  throws Exception{
    	return accountId;
    }
    
    /**
     * The web service controller is updated first; if it throws, the local field keeps its old
     * value and the two stay in step. setDeviceId and setTokenId follow the same order.
     */
    public void setAppId(String appId) throws Exception{
    	webServiceController.setAppId(appId);
    	this.appId=appId;
	}
	public String getAppId() throws Exception{
		return this.appId;
	}
    
    public void setDeviceId(String deviceId) throws Exception{
    	webServiceController.setDeviceId(deviceId);
    	this.deviceId=deviceId;
	}
	public String getDeviceId() throws Exception{
		return this.deviceId;
	}
	
	public void setTokenId(String tokenId) throws Exception{
		webServiceController.setTokenId(tokenId);
		this.tokenId=tokenId;
	}
	public String getTokenId() throws Exception{
		return this.tokenId;
	}
    
    /**
     * Kept only in this object and never passed to the web service controller.
     */
    public void setAppSecretKey(String appSecretKey) throws Exception {
    	this.appSecretKey=appSecretKey;
	}
	public String getAppSecretKey() throws Exception {
		return this.appSecretKey;
	}
    
    public void setVietId(String vietId) throws Exception {
    	this.vietId=vietId;
	}
	public String getVietId() throws Exception {
		return this.vietId;
	}
    
    //web service
	public void registerDevice(String deviceId, String tokenId) throws Exception{
		webServiceController.registerDevice(deviceId, tokenId);
	}
	
	public void login(String vietIid, String token) throws Exception{
		webServiceController.login(vietIid, token);
	}
	
	public void registerPhone(String phone) throws Exception{
		webServiceController.registerPhone(phone);
	}
	
	public void updatePhone(String phone) throws Exception{
		webServiceController.updatePhone(phone);
	}
	
	public void addPhone(String phone, String otpValue) throws Exception {
		webServiceController.addPhone(phone, otpValue);
	}
	
	public void verifyAddPhone(String phone, String otpValue,String uuid) throws Exception {
		webServiceController.verifyAddPhone(phone, otpValue,uuid);
	}

	public void registerActivePhone(String phone, String otpValue) throws Exception {
		webServiceController.registerActivePhone(phone, otpValue);
	}
	
	public void verifyChangePhone(String phone, String otpValue) throws Exception {
		webServiceController.verifyChangePhone(phone, otpValue);
	}
	
	public void registerCallActive(String phone) throws Exception {
		webServiceController.registerCallActive(phone);
    }
	
	public void getNotification() throws Exception {
		webServiceController.getNotification();
    }
	
	public void getDetailNotification(String id) throws Exception {
		webServiceController.getDetailNotification(id);
    }
	
	public void skipUpdateInfo() throws Exception {
		webServiceController.skipUpdateInfo();
    }
	
	public void getUserInformation() throws Exception {
		webServiceController.getUserInformation();
    }
	
	public void trackingInstallApplication() throws Exception {
		webServiceController.trackingInstallApplication();
    }
	
	public void trackingAction(final String type) throws Exception {
		webServiceController.trackingAction(type);
    }
	
	public void trackingAdsClick(String trackingUrl, String mobilePlatformId, String advertisingId) throws Exception {
		webServiceController.trackingAdsClick(trackingUrl, mobilePlatformId, advertisingId);
    }
	
	//storage controller access
	public Object storageAction(int action, String ...params) throws Exception {
		return storageController.action(action, params);
	}
	
	
	
	/**
	 * 
	 * @desc preference
	 * 
	 */
	
	public void setInstallApplication() throws Exception {
		preferenceController.setInstall();
	}
	
	/**
	 * Returns false until setInstallApplication has been called once.
	 */
	public boolean isInstallApplication() throws Exception {
		return preferenceController.isLogInstall();
	}
    
    public void setLoadImageRarVersion(int version) throws Exception {
    	preferenceController.setLoadImageRarVersion(version);
	}
	/**
	 * Returns 1 when no version was ever stored.
	 */
	public int getLoadImageRarVersion() throws Exception {
		return preferenceController.getLoadImageRarVersion();
	}
    
	public void setLoadImageRar(boolean load) throws Exception {
		preferenceController.setLoadImageRar(load);
	}
	public boolean isLoadImageRar() throws Exception {
		return preferenceController.getLoadImageRar();
	}
	
	public void setStatusBarHeight(int height) throws Exception{
		preferenceController.setStatusBarHeight(height);
	}
	
	/**
	 * Returns -1 when no height was ever stored.
	 */
	public int getStatusBarHeight() throws Exception{
		return preferenceController.getStatusBarHeight();
	}
}
