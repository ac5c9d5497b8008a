/*
 * Maps layout ids and layout tags to the one generated binding, ActivityConfigInfoBinding, and
 * binding resource ids to their names. Any layout, tag or id it does not know gives null, 0 or
 * null.
 */
package android.databinding;

class DataBinderMapper  {
    final static int TARGET_MIN_SDK = 16;
    public DataBinderMapper() {
    }
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
                case com.fenrivio.zai.live.R.layout.activity_config_info:
                    return com.fenrivio.zai.live.databinding.ActivityConfigInfoBinding.bind(view, bindingComponent);
        }
        return null;
    }
    /**
     * The multi-root variant has no layouts in its switch, so it always returns null.
     */
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        switch(layoutId) {
        }
        return null;
    }
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The hash switch only narrows the tag to one candidate. The equals check then rules out a
        // different tag that happens to share the hash, which would otherwise map to the wrong
        // layout.
        final int code = tag.hashCode();
        switch(code) {
            case -47800367: {
                if(tag.equals("layout/activity_config_info_0")) {
                    return com.fenrivio.zai.live.R.layout.activity_config_info;
                }
                break;
            }
        }
        return 0;
    }
    String convertBrIdToString(int id) {
        // The bounds check keeps a negative or too-large id from throwing. With a single key, only
        // id 0 has a name, "_all".
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"};
    }
}
