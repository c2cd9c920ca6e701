package com.ixlaren.abb.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixlaren.abb.common.alipay.PayResult;
import com.ixlaren.abb.common.selecttime.JudgeDate;
import com.ixlaren.abb.common.util.PingYinUtil;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	/**
	 * The status and result are taken from inside the braces after each key. An empty result block
	 * gives "", and input without the keys gives "" rather than null.
	 */
	@Test
	public void payResultReadsStatusAndResult() {
		PayResult paid = new PayResult("resultStatus={9000};memo={处理成功};result={partner=\"1\"&success=\"true\"}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("partner=\"1\"&success=\"true\"", paid.getResult());
		PayResult cancelled = new PayResult("resultStatus={6001};memo={用户取消};result={}");
		assertEquals("6001", cancelled.getResultStatus());
		assertEquals("", cancelled.getResult());
		assertEquals("", new PayResult("").getResultStatus());
	}

	/**
	 * A valid number yields "", and otherwise the message names the first problem found. A
	 * lowercase x check digit is accepted. The checksum case changes only the last character of
	 * the valid number.
	 */
	@Test
	public void idCardValidateAcceptsValidAndNamesWhatIsWrong() throws Exception {
		assertEquals("", AppUtils.IDCardValidate("11010519491231002X"));
		assertEquals("", AppUtils.IDCardValidate("11010519491231002x"));
		assertEquals("身份证无效，不是合法的身份证号码", AppUtils.IDCardValidate("110105194912310021"));
		assertEquals("身份证号码长度应该为15位或18位", AppUtils.IDCardValidate("1101051949"));
		assertEquals("身份证生日无效", AppUtils.IDCardValidate("110105194902300021"));
		assertEquals("身份证地区编码错误", AppUtils.IDCardValidate("990105194912310021"));
	}

	/**
	 * Parsing must reject dates that do not exist and must consume the whole string, so trailing
	 * text fails.
	 */
	@Test
	public void judgeDateIsStrict() {
		assertTrue(JudgeDate.isDate("2015-02-28", "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate("2015-02-30", "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate("2015-02-28x", "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate("", "yyyy-MM-dd"));
	}

	/**
	 * With true only the initials come back. Latin text keeps its own first letter.
	 */
	@Test
	public void brandNameGivesItsIndexLetter() {
		assertEquals("B", PingYinUtil.changeToPingYin("贝亲", false).substring(0, 1));
		assertEquals("HQ", PingYinUtil.changeToPingYin("好奇", true));
		assertEquals("N", PingYinUtil.changeToPingYin("Nike", false).substring(0, 1));
	}
}
