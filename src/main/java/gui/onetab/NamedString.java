package gui.onetab;

/**
 * Mutable String to be given per reference.
 *
 */
public final class NamedString
{
	/**
	 * This field is public and mutable, so a callee can replace the text and the caller sees the
	 * change.
	 */
	public String value;

	public NamedString(final String value)
	{
		this.value = value;
	}
}
