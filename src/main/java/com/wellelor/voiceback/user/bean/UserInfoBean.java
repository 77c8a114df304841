/*
 * A Gson-mapped account record whose field names match capitalized JSON keys. SerializedName
 * alternates also accept the lowercase forms for id and token, and "mobile" for the phone. The
 * class offers plain getters and setters plus a toString. OcrMode holds one of the three OCR_MODE
 * constants and starts at 1. The implicit no-argument constructor lets Gson keep that 1 when the
 * JSON has no OcrMode key.
 */
package com.wellelor.voiceback.user.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfoBean {
	/**
	 * These values are what OcrMode stores. The user centre matches them against its
	 * ocr_mode_values resource array.
	 */
	public static final int OCR_MODE_TENCENT = 1;
	public static final int OCR_MODE_STANARD = 2;
	public static final int OCR_MODE_ACCURATE = 3;
	
	// A login result names these userId, mobile and token.
	@SerializedName(value = "UserId", alternate = "userId")
	private String UserId;
	/**
	 * Fields without SerializedName map only from keys spelled exactly as the field, such as
	 * "UserName". Under Gson's default naming, "userName" is not matched.
	 */
	private String UserName;
	private String Passwd;
	private String Sex;
	
	@SerializedName(value = "Phone", alternate = "mobile")
	private String Phone;
	private String QQ;
	private String Weixin;
	
	private String EMail;
	private String Address;
	
	/**
	 * Parsed as doubles, so fractional amounts from the server are kept.
	 */
	private double Integral;
	private double Amount;
	
	private String Problem;
	private String Answer;
	private String CreateTime;
	private String Mode;
	@SerializedName(value = "Token", alternate = "token")
	private String Token;
	private String State;
	
	private String NickName;
	
	/**
	 * 1：腾讯文字识别
	 * 2：通用文字识别
	 * 3：通用文字识别（高精度版）
	 */
	private int OcrMode = 1;

	public String getAddress() {
		return Address;
	}

	public double getAmount() {
		return Amount;
	}

	public String getAnswer() {
		return Answer;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getEMail() {
		return EMail;
	}

	public double getIntegral() {
		return Integral;
	}

	public String getMode() {
		return Mode;
	}
	
	public String getNickName() {
		return NickName;
	}

	/**
	 * The user centre compares this against its resource values, and 1 is returned when the JSON
	 * omitted the key.
	 */
	public int getOcrMode() {
		return OcrMode;
	}

	public String getPasswd() {
		return Passwd;
	}

	public String getPhone() {
		return Phone;
	}
	
	public String getProblem() {
		return Problem;
	}
	
	public String getQQ() {
		return QQ;
	}

	public String getSex() {
		return Sex;
	}

	public String getState() {
		return State;
	}

	public String getToken() {
		return Token;
	}

	public String getUserId() {
		return UserId;
	}

	public String getUserName() {
		return UserName;
	}

	public String getWeixin() {
		return Weixin;
	}

	public void setAddress(String Address) {
		this.Address = Address;
	}

	public void setAmount(double Amount) {
		this.Amount = Amount;
	}
	
	public void setAnswer(String Answer) {
		this.Answer = Answer;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public void setEMail(String EMail) {
		this.EMail = EMail;
	}

	public void setIntegral(double Integral) {
		this.Integral = Integral;
	}

	public void setMode(String Mode) {
		this.Mode = Mode;
	}

	public void setNickName(String NickName) {
		this.NickName = NickName;
	}

	/**
	 * Stores any int as given; nothing here checks it against the constants.
	 */
	public void setOcrMode(int OcrMode) {
		this.OcrMode = OcrMode;
	}

	public void setPasswd(String Passwd) {
		this.Passwd = Passwd;
	}

	public void setPhone(String Phone) {
		this.Phone = Phone;
	}

	public void setProblem(String Problem) {
		this.Problem = Problem;
	}

	public void setQQ(String QQ) {
		this.QQ = QQ;
	}

	public void setSex(String Sex) {
		this.Sex = Sex;
	}

	public void setState(String State) {
		this.State = State;
	}

	public void setToken(String Token) {
		this.Token = Token;
	}

	public void setUserId(String UserId) {
		this.UserId = UserId;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public void setWeixin(String Weixin) {
		this.Weixin = Weixin;
	}

	@Override
	public String toString() {
		// The string lists every field except NickName, Mode and Token.
		return "UserInfoBean [userId=" + UserId + ", userName=" + UserName
				+ ", userPasswd=" + Passwd + ", userSax=" + Sex
				+ ", userPhone=" + Phone + ", userQQ=" + QQ
				+ ", userWeixin=" + Weixin + ", userEMail=" + EMail
				+ ", userAddress=" + Address + ", userIntegral=" + Integral
				+ ", userAmount=" + Amount + ", userProblem=" + Problem
				+ ", userAnswer=" + Answer + ", userCreateTime=" + CreateTime
				+ ", userState=" + State + ", ocrMode=" + OcrMode + "]";
	}
	
	
}
