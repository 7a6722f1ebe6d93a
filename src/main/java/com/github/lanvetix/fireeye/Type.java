/*
 * Names the single kind of check a validator can be built for.
 */
package com.github.lanvetix.fireeye;

/**
 * The kinds of check a validator performs.
 */
public enum Type {
	BankCard
}
