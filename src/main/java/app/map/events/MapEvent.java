package app.map.events;

import com.squareup.moshi.Json;

public enum MapEvent {

    /**
     * None has no @Json name and gets no case in MapEventOrdinals.
     */
    None,

    /**
     * The @Json name sets the wire string, which can differ from the constant: OnMarkerClicked is
     * "clickOnMarker".
     */
    @Json(name = "move")
    Move,

    @Json(name = "moveStart")
    MoveStart,

    @Json(name = "moveEnd")
    MoveEnd,

    @Json(name = "zoom")
    Zoom,

    @Json(name = "zoomStart")
    ZoomStart,

    @Json(name = "zoomEnd")
    ZoomEnd,

    @Json(name = "rotate")
    Rotate,

    @Json(name = "rotateStart")
    RotateStart,

    @Json(name = "rotateEnd")
    RotateEnd,

    @Json(name = "touch")
    Touch,

    @Json(name = "clickOnMarker")
    OnMarkerClicked,

    @Json(name = "clickOnCluster")
    OnClusterClicked,

    @Json(name = "allResourcesLoaded")
    AllResourcesLoaded,

    @Json(name = "longPress")
    LongPress,

    @Json(name = "load")
    Load,

    @Json(name = "styleLoad")
    StyleLoad
}
