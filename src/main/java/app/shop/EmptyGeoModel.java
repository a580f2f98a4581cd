package app.shop;

import com.torlanix.o2ogeo.model.O2OLBSGeoModel;

/** Stands for "no geofence chosen". */
public final class EmptyGeoModel extends O2OLBSGeoModel {
}
