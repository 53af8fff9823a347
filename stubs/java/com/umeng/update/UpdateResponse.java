/* Stand-in for Umeng update's server answer, which no registry serves: no update is ever found, so it carries nothing. */
package com.umeng.update;

public class UpdateResponse {
}
