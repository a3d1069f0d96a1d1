/*
 * A server address of the alternative base that stores its street, building, entrance,
 * coordinates, zone and an optional object name. Its text is the object name when there is one and
 * otherwise the street and building, followed by the city. Only that text and the comment take
 * part in equality.
 */
package lime.taxi.key.lib.ngui.address;

/**
 * An address of the alternative address base, which names objects (stations, shops) besides houses.
 */
public class AlternativeAddress extends ServerAddress {
    private final String city;
    private final String street;
    private final String building;
    private final String entrance;
    private final double latitude;
    private final double longitude;
    private final int zone;
    private final String objectName;

    public AlternativeAddress(int id, String city, String street, String building, String entrance,
                              double latitude, double longitude, int zone, String objectName, String comment) {
        super(id, comment);
        this.city = city;
        this.street = street;
        this.building = building;
        this.entrance = entrance;
        this.latitude = latitude;
        this.longitude = longitude;
        this.zone = zone;
        this.objectName = objectName;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getBuilding() {
        return building;
    }

    public String getEntrance() {
        return entrance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getZone() {
        return zone;
    }

    public String getObjectName() {
        return objectName;
    }

    @Override
    public AddressParts getParts() {
        // For example, street "Oak", building "7" and city "X" with no object name give "Oak 7,
        // X"; an object name "Depot" gives "Depot, X".
        return new AddressParts(objectName != null ? objectName : join(street, building), city);
    }

    @Override
    public ServerAddress withComment(String comment) {
        // Copies every field except the comment, keeping the id.
        return new AlternativeAddress(getId(), city, street, building, entrance, latitude, longitude, zone, objectName, comment);
    }
}
