// The map controller. The app evaluates this once the page's createMap has made `map` (a MapLibre
// GL JS map), then calls the functions of `controller`. The map's events go to MapsMessageHandler
// as JSON with the fields type, userInitiated, coords, uiCoords, markerId, center, bounds, zoom,
// scale and bearing.
var controller = (function (map) {
    var LOCATION = 'current-location';
    var markers = {};
    var location = null;
    var locationColor = '#2688EB';
    var locationHidden = false;
    var driveMode = false;
    var popup = null;

    function coords(lngLat) {
        return {lat: lngLat.lat, lng: lngLat.lng};
    }

    function point(lngLat, properties) {
        return {type: 'Feature', properties: properties, geometry: {type: 'Point', coordinates: lngLat}};
    }

    function post(type, e, markerId) {
        var center = map.getCenter();
        var bounds = map.getBounds();
        var zoom = map.getZoom();
        MapsMessageHandler.postMessage(JSON.stringify({
            type: type,
            userInitiated: !!(e && e.originalEvent),
            coords: coords(e && e.lngLat ? e.lngLat : center),
            uiCoords: e && e.point ? [e.point.x, e.point.y] : [0, 0],
            markerId: markerId,
            center: coords(center),
            bounds: {_sw: coords(bounds.getSouthWest()), _ne: coords(bounds.getNorthEast())},
            zoom: zoom,
            // metres per pixel at the centre (512-pixel tiles)
            scale: 40075016.686 * Math.cos(center.lat * Math.PI / 180) / Math.pow(2, zoom + 9),
            bearing: map.getBearing()
        }));
    }

    [['movestart', 'moveStart'], ['move', 'move'], ['moveend', 'moveEnd'],
        ['zoomstart', 'zoomStart'], ['zoom', 'zoom'], ['zoomend', 'zoomEnd'],
        ['rotatestart', 'rotateStart'], ['rotate', 'rotate'], ['rotateend', 'rotateEnd']
    ].forEach(function (names) {
        map.on(names[0], function (e) { post(names[1], e); });
    });

    map.on('click', function (e) {
        var feature = map.queryRenderedFeatures(e.point)[0];
        var properties = feature ? feature.properties : {};
        if (properties.markerId) {
            post('clickOnMarker', e, properties.markerId);
        } else if (properties.cluster) {
            var c = feature.geometry.coordinates;
            post('clickOnCluster', {originalEvent: e.originalEvent, point: e.point, lngLat: {lng: c[0], lat: c[1]}});
        } else {
            post('touch', e);
        }
    });

    if (map.isStyleLoaded()) post('load'); else map.on('load', function () { post('load'); });

    function showLocation() {
        if (map.getLayer(LOCATION)) {
            map.setLayoutProperty(LOCATION, 'visibility', locationHidden ? 'none' : 'visible');
            map.setPaintProperty(LOCATION, 'circle-color', locationColor);
        }
    }

    return {
        setupCurrentLocationMarker: function (color) {
            locationColor = color;
            showLocation();
        },

        // Shows the current location at [lng, lat]; a zoom moves the camera there at that zoom.
        setCurrentLocation: function (lngLat, zoom, accuracy) {
            location = lngLat;
            var data = point(lngLat, {accuracy: accuracy});
            if (map.getSource(LOCATION)) {
                map.getSource(LOCATION).setData(data);
            } else {
                map.addSource(LOCATION, {type: 'geojson', data: data});
                map.addLayer({id: LOCATION, type: 'circle', source: LOCATION,
                    paint: {'circle-radius': 8, 'circle-stroke-width': 2, 'circle-stroke-color': '#FFFFFF'}});
                showLocation();
            }
            if (zoom != null) map.jumpTo({center: lngLat, zoom: zoom});
            else if (driveMode) map.jumpTo({center: lngLat});
        },

        setCurrentLocationHidden: function (hidden) {
            locationHidden = hidden;
            showLocation();
        },

        // Drive mode tilts the map and keeps the current location in the centre.
        setDriveMode: function (enabled) {
            driveMode = enabled;
            map.easeTo(enabled && location ? {pitch: 60, center: location} : {pitch: enabled ? 60 : 0});
        },

        addLayer: function (id, sourceId, type, paint) {
            map.addLayer({id: id, type: type, source: sourceId, paint: JSON.parse(paint)});
        },

        removeLayer: function (id) {
            if (map.getLayer(id)) map.removeLayer(id);
        },

        // data is GeoJSON as base64 of its UTF-8 bytes.
        addSource: function (data, id, cluster) {
            var bytes = Uint8Array.from(atob(data), function (ch) { return ch.charCodeAt(0); });
            map.addSource(id, {type: 'geojson', data: JSON.parse(new TextDecoder().decode(bytes)), cluster: cluster});
        },

        // A circle of radius kilometres around [lng, lat], as a polygon of steps points plus the
        // closing one. Returns its GeoJSON, which the app receives as the result.
        addCircleSource: function (center, radius, steps, id) {
            var ring = [];
            for (var i = 0; i <= steps; i++) {
                var angle = 2 * Math.PI * (i % steps) / steps;
                var north = radius * Math.cos(angle) / 6371.0088;
                var east = radius * Math.sin(angle) / 6371.0088;
                ring.push([center[0] + east * 180 / Math.PI / Math.cos(center[1] * Math.PI / 180),
                    center[1] + north * 180 / Math.PI]);
            }
            var geojson = {type: 'Feature', properties: {}, geometry: {type: 'Polygon', coordinates: [ring]}};
            map.addSource(id, {type: 'geojson', data: geojson});
            return geojson;
        },

        removeSource: function (id) {
            if (map.getSource(id)) map.removeSource(id);
        },

        // marker: {id, image, coords: [lng, lat] as strings, width, height (dp), offsetX, offsetY}
        addMarker: function (json) {
            var marker = JSON.parse(json);
            var key = 'marker-' + marker.id;
            controller.removeMarker(marker.id);
            markers[marker.id] = marker;
            return map.loadImage(marker.image).then(function (response) {
                if (markers[marker.id] !== marker) return;
                map.addImage(key, response.data, {pixelRatio: response.data.width / marker.width});
                map.addSource(key, {type: 'geojson', data: point(marker.coords.map(Number), {markerId: marker.id})});
                map.addLayer({id: key, type: 'symbol', source: key, layout: {'icon-image': key,
                    'icon-offset': [marker.offsetX, marker.offsetY], 'icon-allow-overlap': true}});
            });
        },

        removeMarker: function (id) {
            var key = 'marker-' + id;
            if (map.getLayer(key)) map.removeLayer(key);
            if (map.getSource(key)) map.removeSource(key);
            if (map.hasImage(key)) map.removeImage(key);
            delete markers[id];
        },

        clearMarkers: function () {
            Object.keys(markers).forEach(controller.removeMarker);
        },

        moveCamera: function (lngLat) {
            map.jumpTo({center: lngLat});
        },

        zoomTo: function (zoom) {
            map.zoomTo(zoom);
        },

        showPopup: function (id, html) {
            if (popup) popup.remove();
            popup = new maplibregl.Popup().setLngLat(markers[id].coords.map(Number)).setHTML(html).addTo(map);
        },

        // A long press at the screen point [x, y], in CSS pixels.
        longTap: function (xy) {
            post('longPress', {originalEvent: true, point: {x: xy[0], y: xy[1]}, lngLat: map.unproject(xy)});
        }
    };
})(map);
