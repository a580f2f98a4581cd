/*
 * Reports whether the owning search fragment's checkbox is ticked, reading it live on every call.
 */
package app.shop;

final class CheckedStateProvider implements CheckedStateClient.CheckedProvider {

	private SearchFragment owner;

	CheckedStateProvider(final SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean isChecked() {
		return owner.checkBox.isChecked();
	}
}
