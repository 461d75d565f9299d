/*
 * Callback that receives the list position of a tapped setting value.
 */
package app.subscription;

public interface OnSettingClickListener
{
	void onSettingClick(int position);
}
