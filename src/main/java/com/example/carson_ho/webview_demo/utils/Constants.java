/*
 * Three fixed strings, read directly by the consent screen and matched in its terms text by tests.
 */
package com.example.carson_ho.webview_demo.utils;

/**
 * The values that Yssm embeds in the privacy terms.
 */
public class Constants {
	public static final String Company = "示例网络科技有限公司";
	public static final String Email = "privacy@example.com";
	public static final String Date = "2026年8月1日";
}
