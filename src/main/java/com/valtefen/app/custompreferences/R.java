package com.valtefen.app.custompreferences;

public final class R {
    public static final class attr {
        public static final int alphaChannelText = 0x7f01000e;
        public static final int alphaChannelVisible = 0x7f01000d;
        public static final int appId = 0x7f010013;
        public static final int colorPickerBorderColor = 0x7f010010;
        public static final int colorPickerSliderColor = 0x7f01000f;
        public static final int min = 0x7f010011;
        public static final int progressTextSuffix = 0x7f010012;
        public static final int showDialogTitle = 0x7f01000b;
        public static final int showSelectedColorInList = 0x7f01000c;
    }
    public static final class id {
        public static final int color_panel_new = 0x7f07004c;
        public static final int color_panel_old = 0x7f07004b;
        public static final int color_picker_view = 0x7f07004a;
        public static final int preference_preview_color_panel = 0x7f070070;
        public static final int seek_bar = 0x7f070073;
        public static final int text_dialog_message = 0x7f070071;
        public static final int text_progress = 0x7f070072;
    }
    public static final class layout {
        public static final int ad_layout = 0x7f03001c;
        public static final int dialog_color_picker = 0x7f03001e;
        public static final int preference_preview_layout = 0x7f03002a;
        public static final int preference_seek_bar_dialog = 0x7f03002b;
    }
    public static final class string {
        public static final int string_arrow_h = 0x7f090000;
    }
    public static final class styleable {
        public static final int[] AdMobAdPreference = { 0x7f010013 };
        public static final int AdMobAdPreference_appId = 0;
        public static final int[] ColorPickerPreference = { 0x7f01000b, 0x7f01000c };
        public static final int ColorPickerPreference_showDialogTitle = 0;
        public static final int ColorPickerPreference_showSelectedColorInList = 1;
        public static final int[] ColorPickerView = { 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010 };
        public static final int ColorPickerView_alphaChannelText = 1;
        public static final int ColorPickerView_alphaChannelVisible = 0;
        public static final int ColorPickerView_colorPickerBorderColor = 3;
        public static final int ColorPickerView_colorPickerSliderColor = 2;
        public static final int[] SeekBarDialogPreference = { 0x01010136, 0x7f010011, 0x7f010012 };
        public static final int SeekBarDialogPreference_android_max = 0;
        public static final int SeekBarDialogPreference_min = 1;
        public static final int SeekBarDialogPreference_progressTextSuffix = 2;
    }
}
