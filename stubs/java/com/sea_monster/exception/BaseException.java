/* Stand-in for RongCloud's sea_monster exception, which no registry serves. */
package com.sea_monster.exception;

public class BaseException extends Exception {
}
