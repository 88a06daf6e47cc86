/*
 * Pairs one AttributeType with its argument array for BaseCreator to apply.
 */
package vcc.sohasdk.view.holder;

public class AttributeWrap {
	public AttributeType key = null;
	public Object[] value = null;

	public AttributeWrap(AttributeType key, Object[] value) {
		this.key = key;
		this.value = value;
	}
}
