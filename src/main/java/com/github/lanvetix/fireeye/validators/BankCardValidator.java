package com.github.lanvetix.fireeye.validators;

import com.github.lanvetix.fireeye.Type;
import com.github.lanvetix.fireeye.supports.AbstractValidator;

class BankCardValidator extends AbstractValidator {

    /**
     * 构造函数
     */
    public BankCardValidator(Type testType, String byMessage) {
        super(testType, byMessage);
    }
    
	@Override
	public boolean isValid(String inputValue) {
		boolean bIsValid = false;
		// The pattern admits only digits, spaces and hyphens. The separators are stripped next, so
		// "4111 1111-1111 1111" is checked as 16 digits.
		if (isMatched("[\\d -]*", inputValue)) {
			final String rawCardNumbers = inputValue.replaceAll("\\D", "");
			final int length = rawCardNumbers.length();
			// Only 13 to 19 digits go on to the Luhn check. Empty or separator-only input leaves 0
			// digits and is rejected.
			if (13 <= length && 19 >= length) {
				// 验证Luhn规则
				bIsValid = matchLuhn(rawCardNumbers, length);
			}
		}
		return bIsValid;
	}

	/**
	 * <pre>
	 * Use the Luhn Algorithm to validate the Card-Number.
	 * 
	 *  1. Double the value of alternate digits starting with the second digit from the right (the
	 * rightmost digit is the check digit.) 2. Add the individual digits comprising the products
	 * obtained in step 1 to each of the unaffected digits in the original number. 3. Subtract the
	 * total obtained in step 2 from the next higher number ending in 0. This number should be the
	 * same as the check digit, if not, the card number is not valid.
	 * </pre>
	 * 
	 * @param rawCardNumbers 输入字符串
	 * @param length 参与校验的位数
	 * @return true if the digits pass the Luhn check
	 */
	public static boolean matchLuhn(String rawCardNumbers, int length) {
		// pickup the initial CheckNumber
		int nCheck = 0;
		// true for every second digit counted from the right
		boolean bEven = false;
		// Walks from the rightmost check digit, which is never doubled. bEven flips every step, so
		// every second digit from the right gets doubled.
		for (int n = length - 1; n >= 0; n--) {
			char cDigit = rawCardNumbers.charAt(n);
			int nDigit = Integer.parseInt(String.valueOf(cDigit), 10);
			if (bEven) {
				// doubled digit
				nDigit *= 2;
				// over 9 is subtracted by 9
				if (nDigit > 9)
					nDigit -= 9;
			}
			nCheck += nDigit;
			bEven = !bEven;
		}
		// A valid number sums to a multiple of 10, e.g. "79927398713" sums to 70.
		return nCheck % 10 == 0;
	}

}
