/*
 * Checks that parseJson fills each field from the JSON key of the same name, covering ints,
 * booleans, strings, a list of nested objects and a string array. The string "null" becomes a Java
 * null, and a key absent from the JSON, such as top_menu, leaves its field null.
 */
package vcc.mobilenewsreader.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseEntityTest {

	@Test
	public void fillsFieldsListsAndArraysFromSameNamedKeys() throws Exception {
		ConfigEntity config = new ConfigEntity();
		config.parseJson(new JSONObject("{\"id\":3,\"new_url\":\"null\",\"categories\":[{\"id\":\"1\",\"title\":\"Mobile\",\"catUrl\":\"/mobile.chn\"}]}"));
		assertEquals(3, config.id);
		assertNull(config.new_url);
		assertEquals("Mobile", config.categories.get(0).title);
		assertNull(config.top_menu);

		DetailNewsEntity news = new DetailNewsEntity();
		news.parseJson(new JSONObject("{\"newsTitle\":\"T\",\"isLiveNews\":true,\"commentCount\":5,\"newsListImage\":[\"a.jpg\",\"b.jpg\"]}"));
		assertEquals("T", news.newsTitle);
		assertTrue(news.isLiveNews);
		assertEquals(5, news.commentCount);
		assertArrayEquals(new String[] {"a.jpg", "b.jpg"}, news.newsListImage);
	}
}
