package com.ixlaren.abb.common.alipay;

/**
 * 支付宝支付结果，格式 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	/** 9000 支付成功，8000 支付结果确认中，其它为失败 */
	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (rawResult == null || "".equals(rawResult)) {
			return;
		}
		for (String param : rawResult.split(";")) {
			int index = param.indexOf("={");
			if (index < 0 || !param.endsWith("}")) {
				continue;
			}
			String key = param.substring(0, index).trim();
			String value = param.substring(index + 2, param.length() - 1);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
