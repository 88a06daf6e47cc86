package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonSyntaxException;

import vcc.sohasdk.model.login.UserDTO;
import vcc.sohasdk.model.notification.NotificationsDTO;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	@Test
	public void readsSdkRepliesUnderTheirAnnotatedKeys() {
		UserDTO user = new JsonParser().fromJson("{\"token\":\"t1\",\"vietid_token\":\"v1\",\"require_update_info\":\"1\","
				+ "\"user\":{\"full_name\":\"Nguyen An\",\"mobile_number\":\"0912\",\"vietid_id\":\"42\"}}", UserDTO.class);
		assertEquals("t1", user.token);
		assertEquals("v1", user.vietidToken);
		assertEquals("1", user.requireUpdateInfo);
		assertEquals("Nguyen An", user.userInformationDTO.fullName);
		assertEquals("0912", user.userInformationDTO.mobileNumber);
		assertEquals("42", user.userInformationDTO.vietid);

		NotificationsDTO cards = new JsonParser().fromJson("{\"total\":\"7\",\"cards\":[{},{}]}", NotificationsDTO.class);
		assertEquals("7", cards.total);
		assertEquals(2, cards.notificationDTOs.size());
		assertNull(new JsonParser().fromJson("{}", NotificationsDTO.class).notificationDTOs);
	}

	@Test(expected = JsonSyntaxException.class)
	public void malformedTextThrowsUnchecked() {
		new JsonParser().fromJson("{\"token\":[", UserDTO.class);
	}

	@Test
	public void excludedClassIsSkippedWholeAndReadingGoesOn() throws Exception {
		class Local {
		}
		JsonParser parser = new JsonParser();
		JsonReader in = new JsonReader(new java.io.StringReader("[{\"a\":[1,2]},3]"));
		in.beginArray();
		assertNull(parser.getAdapter(TypeToken.get(Local.class)).read(in));
		assertEquals(3, in.nextInt());
	}

	@Test
	public void lazyNumberKeepsLowBitsAndParsesExponents() {
		assertEquals(-1294967296, new LazyNumber("3000000000").intValue());
		assertEquals(150, new LazyNumber("1.5e2").intValue());
	}
}
