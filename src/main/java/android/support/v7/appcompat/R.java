package android.support.v7.appcompat;

public final class R
{
    /**
     * Constant holder of int resource identifiers, one per named color, most in _dark/_light pairs.
     * The values must match the compiled resource table; a constant that drifts from it resolves to a
     * different resource or to none.
     */
    public static final class color
    {
        /**
         * These are compile-time constants, so Java inlines the numbers into every class that reads
         * them. Changing a value here has no effect on a caller until that caller is recompiled too.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 2131165350;
        public static final int abc_background_cache_hint_selector_material_light = 2131165351;
        public static final int abc_input_method_navigation_guard = 2131165187;
        public static final int abc_primary_text_disable_only_material_dark = 2131165352;
        public static final int abc_primary_text_disable_only_material_light = 2131165353;
        public static final int abc_primary_text_material_dark = 2131165354;
        public static final int abc_primary_text_material_light = 2131165355;
        public static final int abc_search_url_text = 2131165356;
        /**
         * Unlike most names here, the three search_url_text_* states are not in declaration order:
         * pressed sorts above selected. Look up each constant by name, never by its position relative
         * to a neighbour.
         */
        public static final int abc_search_url_text_normal = 2131165184;
        public static final int abc_search_url_text_pressed = 2131165186;
        public static final int abc_search_url_text_selected = 2131165185;
        public static final int abc_secondary_text_material_dark = 2131165357;
        public static final int abc_secondary_text_material_light = 2131165358;
        public static final int accent_material_dark = 2131165199;
        public static final int accent_material_light = 2131165198;
        public static final int background_floating_material_dark = 2131165190;
        public static final int background_floating_material_light = 2131165191;
        public static final int background_material_dark = 2131165188;
        public static final int background_material_light = 2131165189;
        public static final int bright_foreground_disabled_material_dark = 2131165206;
        public static final int bright_foreground_disabled_material_light = 2131165207;
        public static final int bright_foreground_inverse_material_dark = 2131165208;
        public static final int bright_foreground_inverse_material_light = 2131165209;
        public static final int bright_foreground_material_dark = 2131165204;
        public static final int bright_foreground_material_light = 2131165205;
        public static final int button_material_dark = 2131165200;
        public static final int button_material_light = 2131165201;
        public static final int dim_foreground_disabled_material_dark = 2131165212;
        public static final int dim_foreground_disabled_material_light = 2131165213;
        public static final int dim_foreground_material_dark = 2131165210;
        public static final int dim_foreground_material_light = 2131165211;
        public static final int highlighted_text_material_dark = 2131165216;
        public static final int highlighted_text_material_light = 2131165217;
        public static final int hint_foreground_material_dark = 2131165214;
        public static final int hint_foreground_material_light = 2131165215;
        public static final int link_text_material_dark = 2131165218;
        public static final int link_text_material_light = 2131165219;
        public static final int material_blue_grey_800 = 2131165230;
        public static final int material_blue_grey_900 = 2131165231;
        public static final int material_blue_grey_950 = 2131165232;
        public static final int material_deep_teal_200 = 2131165228;
        public static final int material_deep_teal_500 = 2131165229;
        public static final int primary_dark_material_dark = 2131165194;
        public static final int primary_dark_material_light = 2131165195;
        public static final int primary_material_dark = 2131165192;
        public static final int primary_material_light = 2131165193;
        public static final int primary_text_default_material_dark = 2131165222;
        public static final int primary_text_default_material_light = 2131165220;
        public static final int primary_text_disabled_material_dark = 2131165226;
        public static final int primary_text_disabled_material_light = 2131165224;
        public static final int ripple_material_dark = 2131165196;
        public static final int ripple_material_light = 2131165197;
        public static final int secondary_text_default_material_dark = 2131165223;
        public static final int secondary_text_default_material_light = 2131165221;
        public static final int secondary_text_disabled_material_dark = 2131165227;
        public static final int secondary_text_disabled_material_light = 2131165225;
        public static final int switch_thumb_normal_material_dark = 2131165202;
        public static final int switch_thumb_normal_material_light = 2131165203;
    }
}
