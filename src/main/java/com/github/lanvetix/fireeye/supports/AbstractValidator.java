/*
 * Gives every validator a fixed check kind and failure message, both final and visible to
 * subclasses; each subclass decides validity in isValid, and isMatched lets it test the entire
 * input against a regular expression.
 */
package com.github.lanvetix.fireeye.supports;

import com.github.lanvetix.fireeye.Type;

/**
 * Base of the validators: the kind of check, the message shown when it fails, and the test itself.
 */
public abstract class AbstractValidator {
	protected final Type testType;
	protected final String message;

	public AbstractValidator(Type testType, String message) {
		this.testType = testType;
		this.message = message;
	}

	public abstract boolean isValid(String inputValue);

	/**
	 * True when the whole input matches the pattern; a null input never does.
	 */
	protected boolean isMatched(String regex, String inputValue) {
		// String.matches must cover the whole string, so "12a" fails against \\d+ even though it
		// starts with digits.
		return inputValue != null && inputValue.matches(regex);
	}
}
