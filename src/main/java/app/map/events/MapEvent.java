package app.map.events;

import serialization.JsonName;

public enum MapEvent {

    /**
     * None has no JsonName and gets no case in MapEventOrdinals.
     */
    None,

    /**
     * JsonName sets the wire string, which can differ from the constant: OnMarkerClicked is
     * "clickOnMarker".
     */
    @JsonName(name = "move")
    Move,

    @JsonName(name = "moveStart")
    MoveStart,

    @JsonName(name = "moveEnd")
    MoveEnd,

    @JsonName(name = "zoom")
    Zoom,

    @JsonName(name = "zoomStart")
    ZoomStart,

    @JsonName(name = "zoomEnd")
    ZoomEnd,

    @JsonName(name = "rotate")
    Rotate,

    @JsonName(name = "rotateStart")
    RotateStart,

    @JsonName(name = "rotateEnd")
    RotateEnd,

    @JsonName(name = "touch")
    Touch,

    @JsonName(name = "clickOnMarker")
    OnMarkerClicked,

    @JsonName(name = "clickOnCluster")
    OnClusterClicked,

    @JsonName(name = "allResourcesLoaded")
    AllResourcesLoaded,

    @JsonName(name = "longPress")
    LongPress,

    @JsonName(name = "load")
    Load,

    @JsonName(name = "styleLoad")
    StyleLoad
}
