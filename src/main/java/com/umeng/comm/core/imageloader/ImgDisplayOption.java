/*
 * Holds the settings for loading one image: a drawable to show while loading, a drawable to show
 * on failure, a 500x500 default size and whether to request the original image. It also keeps four
 * shared presets (male avatar, female avatar, common image and topic icon) that are built from
 * drawable resources. initDefaultOption must run before the static getters, because each preset
 * starts as null and the getters return the field as it is. The setters return this, so calls can
 * be chained.
 */
package com.umeng.comm.core.imageloader;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.umeng.comm.core.beans.CommUser.Gender;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ResFinder.ResType;

/**
 * 图片加载的一个配置选项
 */
public class ImgDisplayOption {
	public ImgDisplayOption() {
	}

	public ImgDisplayOption setLoadingResId(int loadingResId) {
		this.mLoadingResId = loadingResId;
		return this;
	}

	public ImgDisplayOption setLoadFailedResId(int loadFailedResId) {
		this.mLoadFailedResId = loadFailedResId;
		return this;
	}

	// 默认加载图片大小
	public Point mDefaultImageSize = new Point(500, 500);
	// 加载过程中显示的默认图片
	public int mLoadingResId;
	// 加载失败显示的错误图片
	public int mLoadFailedResId;
	// 是否请求原图, 默认请求缩略图
	public boolean requestOrigin = false;

	/**
	 * 头像的加载配置, 男用户
	 */
	private static ImgDisplayOption mUserMaleIconOption = null;
	/**
	 * 头像的加载配置， 女用户
	 */
	private static ImgDisplayOption mUserFemaleIconOption = null;
	/**
	 * 通用图片的加载配置, 包括所有图片
	 */
	private static ImgDisplayOption mCommonImageOption = null;
	/**
	 * 话题Icon的加载图片
	 */
	private static ImgDisplayOption mTopicIconOption = null;
	
	
	/**
	 * 初始化默认的配置项
	 */
	public static void initDefaultOption() {
		mUserMaleIconOption = new ImgDisplayOption();
		// The resolved id is used for both the loading and the failure drawable, so a failed
		// avatar looks the same as one that is still loading.
		int resId = ResFinder.getResourceId(ResType.DRAWABLE, "morentuf");
		mUserMaleIconOption.setLoadingResId(resId);//自定义默认的头像图片
		mUserMaleIconOption.setLoadFailedResId(resId);//自定义加载失败的图片
		// 设置女用户头像默认的option
		mUserFemaleIconOption = new ImgDisplayOption();
		resId = ResFinder.getResourceId(ResType.DRAWABLE, "morentuf");
		mUserFemaleIconOption.setLoadingResId(resId);//自定义默认的头像图片
		mUserFemaleIconOption.setLoadFailedResId(resId);//自定义加载失败的图片
		
		// 通用Image的option
		mCommonImageOption = new ImgDisplayOption();
    	resId = ResFinder.getResourceId(ResType.DRAWABLE, "umeng_comm_not_found");
		mCommonImageOption.setLoadingResId(resId);//自定义默认的图片
		mCommonImageOption.setLoadFailedResId(resId);//自定义加载失败的图片
		
		//话题icon的option
		mTopicIconOption = new ImgDisplayOption();
		mTopicIconOption.setLoadingResId(ResFinder.getResourceId(ResType.DRAWABLE, "umeng_comm_topic_icon"));
		mTopicIconOption.setLoadFailedResId(ResFinder.getResourceId(ResType.DRAWABLE, "umeng_comm_topic_icon"));
	}
	
	/**
	 * 获取通用图片的加载配置项
	 */
	public static ImgDisplayOption getCommonDisplayOption(){
		return mCommonImageOption;
	}
	
	/**
	 * 根据性别获取默认的配置
	 * @param gender 性别
	 */
	public static ImgDisplayOption getOptionByGender(Gender gender){
		// Any value other than MALE, including null, falls through to the female preset.
		return (gender == Gender.MALE) ? mUserMaleIconOption: mUserFemaleIconOption;
	}
	/**
	 * 获取话题图标的加载配置
	 */
	public static ImgDisplayOption getTopicIconOption(){
		return mTopicIconOption;
	}

	// 默认使用此编码
	public static Bitmap.Config defaultImgConfig = Bitmap.Config.RGB_565;
}
