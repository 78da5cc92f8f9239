/*
 * Lets the app supply plugin data: fetchPluginsList gets a cacher to hand the fetched list to, and
 * parsePluginList turns the cached object back into plugins.
 */
package com.quavivex.android.lereader.library.plugins;

import com.quavivex.android.lereader.library.reusable.IObjectCacher;

import java.io.Serializable;
import java.util.List;

public interface IPluginHandler {

	void fetchPluginsList(IObjectCacher iObjectCacher);

	List<IPlugin> parsePluginList(Serializable object);

}
