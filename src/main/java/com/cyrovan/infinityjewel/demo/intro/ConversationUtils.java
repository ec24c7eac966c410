package com.cyrovan.infinityjewel.demo.intro;

import java.util.ArrayList;

/**
 * The texts an intro or outro screen shows, one page at a time.
 */
public class ConversationUtils {

	private ConversationUtils() {
	}

	/**
	 * A conversation needs at least one page, since IntroActivity shows page 0 as soon as it
	 * opens.
	 */
	public static class Conversation {
		public final ArrayList<ConversationPage> pages = new ArrayList<ConversationPage>();
	}

	public static class ConversationPage {
		public String text;
	}
}
