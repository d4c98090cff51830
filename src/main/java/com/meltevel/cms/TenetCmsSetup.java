package com.meltevel.cms;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meltevel.TenetConstants;
import com.meltevel.model.NetworkConstants;
import com.meltevel.model.data.TenetApplication;
import com.meltevel.model.data.TenetServices;
import com.meltevel.utils.Decompress;
import com.meltevel.utils.TenetFileManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets up CMS content under the app files directory: unzips bundled content on first run, parses
 * it, then checks the service for an update.
 */
public class TenetCmsSetup implements TenetConstants {

	private TenetApplication mApp;

	private String rootFolderPath, contentPath, newContentPath, cmsFilePath;

	private Context mContext;
	
	public static String CMS_DEFAULT_CONTENT_PATH = "cms" + File.separator + "cmsdata.json";

	public TenetCmsSetup(TenetApplication app, Context mContext) {
		super();
		this.mApp = app;
		this.mContext = mContext;
		rootFolderPath = mContext.getFilesDir().getAbsolutePath()
				+ File.separator;
		contentPath = rootFolderPath + "Content";
		newContentPath = rootFolderPath + "NewContents";
		// The parsed file always lives under "Content"; "NewContents" only holds a download until
		// it is copied over.
		cmsFilePath = contentPath + File.separator + "cmsdata.json";
		SharedPreferences prefs = mContext.getSharedPreferences(
				"TenetPrefs", 0);
		// Stores the resolved path so other readers of "TenetPrefs" can find the CMS file;
		// commit() writes synchronously.
		prefs.edit().putString("CMSFilePath", cmsFilePath).commit();
	}

	/**
	 * Download cms content if update is available
	 * 
	 * @param serviceCallBack
	 * return serviceCallBack with response status and response object 
	 * response status 0 means success.
	 */
	private void isCmsUpdateAvialable(final TenetServices.IServiceCallBack serviceCallBack) {
		// Only a non-empty "zipPath" in a success result leads to a download; every other outcome
		// is passed straight to the caller.
		mApp.getCmsService().isCmsUpdateAvialble(mContext,
				new TenetServices.IServiceCallBack() {

					@Override
					public void jobDone(byte errorCode, Object object) {
						if (errorCode == NetworkConstants.ERROR_NONE) {
							JSONObject resultObj = (JSONObject) object;
							if (resultObj != null) {
								try {
									String zipFileUrl;
									if(resultObj.has("zipPath")) {
										zipFileUrl = resultObj
										.getString("zipPath");
										}else
								        zipFileUrl="";
									
									
									if (!TextUtils.isEmpty(zipFileUrl)) {
										getCMSdata(zipFileUrl,serviceCallBack);
									} else {
										serviceCallBack.jobDone(errorCode,
												object);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									serviceCallBack.jobDone(NetworkConstants.ERROR_SERVICE_FAULT, object);
								}
							} else {
								serviceCallBack.jobDone(errorCode,
										object);
							}
						} else {
							serviceCallBack.jobDone(errorCode,
									object);
						}

					}
				});
	}

	/**
	 * Download cms data and unzip it into the files directory.
	 * 
	 * @param zipFIleUrl
	 */
	private void getCMSdata(String zipFIleUrl,final TenetServices.IServiceCallBack  serviceCallback) {
		mApp.getCmsService().getCmsData(mContext, zipFIleUrl,
				new TenetServices.IServiceCallBack() {

					@Override
					public void jobDone(byte errorCode, Object object) {
						// ERROR_NONE is treated as success, as in the update check.
						if (errorCode == NetworkConstants.ERROR_NONE) {
							String unZipLocation = mContext.getFilesDir()
									.getAbsolutePath();
							Decompress decompress = new Decompress();
							// Unpacks the download (written as newContentPath + ".zip") into the files
							// directory root, then removes it.
							boolean isUnzipped = decompress.unzip(newContentPath + ".zip",
									unZipLocation);
							new File(newContentPath + ".zip").delete();
							if (!isUnzipped) {
								// On a failed unzip only the download folder is cleared; the current
								// content stays, and the caller is told of the fault.
								TenetFileManager.clearFolder(newContentPath);
								serviceCallback.jobDone(NetworkConstants.ERROR_SERVICE_FAULT, object);
							} else {
								if (TenetFileManager
										.isExistFolder(newContentPath)) {
									try {
										// The old content is cleared before copying so no files
										// from the previous version remain alongside the new ones.
										TenetFileManager
												.clearFolder(contentPath);
										TenetFileManager
												.copyDirectoryOneLocationToAnotherLocation(
														new File(newContentPath),
														new File(contentPath));
									} catch (IOException e) {
										e.printStackTrace();
										// The download is kept and nothing is parsed; the caller is
										// told of the fault.
										serviceCallback.jobDone(NetworkConstants.ERROR_SERVICE_FAULT, object);
										return;
									}
									// The new content is parsed only after the copy, since
									// cmsFilePath points into contentPath.
									TenetFileManager.clearFolder(newContentPath);
									parseDataFromContent(cmsFilePath);
								}
								if (serviceCallback != null){
									serviceCallback.jobDone(errorCode, object);
								}

							}

						} else
							serviceCallback.jobDone(errorCode, object);
					}
				});
	}
	
	

	/**
	 * parse cms data from content
	 * 
	 * @param contentPath
	 */
	public void parseDataFromContent(String contentPath) {	 
	    // Reads the JSON file at the given path and hands it to the CMS service for parsing.
	    JSONObject cmsDataObj = TenetFileManager.readFile(contentPath);
	    mApp.getCmsService().parseCmsData(cmsDataObj);
	}

	/**
	 * make cms setup. 
	 * This method will check if any downloaded files exist, 
	 * if no local files are found then it will unzip them from the assets into local storage.
	 */
	public void makeCmsSetup(TenetServices.IServiceCallBack iServiceCallBack) {
		// Existing local content is used as is; otherwise the bundled "cms.zip" asset is unpacked
		// first, so there is always something to parse before the network check.
		if (TenetFileManager.isExistFolder(contentPath)) {
			parseDataFromContent(cmsFilePath);
		} else {
			Decompress decompress = new Decompress();
			String zipfilePath = "cms.zip";
			decompress.unzipFromAssets(mContext, zipfilePath, mContext.getFilesDir()
					.getAbsolutePath());
			parseDataFromContent(cmsFilePath);
		}
		// Runs after the local parse, so the UI can use local data while the update check is
		// pending.
		isCmsUpdateAvialable(iServiceCallBack);
	}

}
