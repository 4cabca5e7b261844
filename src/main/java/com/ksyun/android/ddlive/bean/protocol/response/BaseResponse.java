/*
 * Generic response wrapper that holds the header, the raw JSON text and the decoded body. It
 * derives success, error code and a user-facing failure message from the header alone.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class BaseResponse<T>{

	RspHeader RspHeader;
	String RspJson;
	/**
	 * Holds the body decoded as T; it is null until setRspObject is called.
	 */
	T rspObject;


	public RspHeader getRspHeader() {
		return RspHeader;
	}
	public void setRspHeader(
			RspHeader rspHeader) {
		RspHeader = rspHeader;
	}

	public String getRspJson() {
		return RspJson;
	}

	public void setRspJson(String mRspJson) {
		RspJson = mRspJson;
	}

	public T getRspObject() {
		return rspObject;
	}

	public void setRspObject(T mRspObject) {
		rspObject = mRspObject;
	}

	/**
	 * Only ErrNo 200 counts as success, and a missing header counts as failure.
	 */
	public boolean isSuccess(){
		if(RspHeader == null){
			return false;
		}
		if(RspHeader.ErrNo == 200){
			return true;
		}else{
			return false;
		}

	}
	/**
	 * Looks up a fixed Chinese message for known error codes. It returns "" for a missing header,
	 * for 200, and for any unlisted code such as 404.
	 */
	public String failMsg(){
		String msg = "";
		if (RspHeader != null){
			if (RspHeader.ErrNo == 501){
				msg = "未实现";
			}else if (RspHeader.ErrNo == 1000){
				msg = "检查content失败";
			}else if (RspHeader.ErrNo == 1010){
				msg = "校验cookie失败";
			}else if (RspHeader.ErrNo == 1020){
				msg = "系统内部错误";
			}else if (RspHeader.ErrNo == 1030){
				msg = "该手机号未注册";
			}else if (RspHeader.ErrNo == 1040){
				msg = "登录密码错误";
			}else if (RspHeader.ErrNo == 1050){
				msg = "查询DB失败";
			}else if (RspHeader.ErrNo == 1060){
				msg = "该手机号已注册";
			}else if (RspHeader.ErrNo == 1070){
				msg = "生成cookie失败";
			}else if (RspHeader.ErrNo == 1180){
				msg = "用户无登陆权限";
			}else if (RspHeader.ErrNo == 1190){
				msg = "操作失败,您的账号因违规操作而被封禁。";
			}else if (RspHeader.ErrNo == 1150){
				msg = "验证码不正确";
			}else if (RspHeader.ErrNo == 1160){
				msg = "验证码已过期";
			}else if (RspHeader.ErrNo == 1220){
				msg = "验证码错误";
			}
		}
		return msg;
	}
	/**
	 * Returns 0 when there is no header, so 0 cannot be told apart from a header whose ErrNo is 0.
	 */
	public int getErrNo(){
		if(RspHeader != null){
			return RspHeader.ErrNo;
		}else{
			return 0;
		}

	}

	public static class RspHeader {

		public int ErrNo;
		public String ErrMsg;
		public int getErrNo() {
			return ErrNo;
		}
		public void setErrNo(int errNo) {
			ErrNo = errNo;
		}
		public String getErrMsg() {
			return ErrMsg;
		}
		public void setErrMsg(String errMsg) {
			ErrMsg = errMsg;
		}

	}
}
