package cn.nordalor.ui.general.FotoCut.view.ui;

/**
 * Holds the head-cut (抠头) mask canvas state between screens; MainApplication only stores and
 * hands back the instance (getDelegate/setDelegate). No caller reads any member of it yet.
 */
public class MaskCanvasDelegate {
}
