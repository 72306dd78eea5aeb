package cn.norvavio.pdf.viewer.editor;

/** Hears the reader's edit-mode switch (picture or text editing), by the screen's stack id. */
public interface EditModeSwitchListener {
    void onEditModeSwitch(int stackId);
}
