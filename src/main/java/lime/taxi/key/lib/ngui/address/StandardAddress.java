/*
 * A house address of the standard base. It stores the city, street, house, optional block and
 * entrance, the coordinates and the zone. Its text is street, house and block joined by spaces,
 * followed by the city; the entrance, coordinates and zone do not affect its text or equality.
 */
package lime.taxi.key.lib.ngui.address;

/**
 * A house of the address base.
 */
public class StandardAddress extends ServerAddress {
    private final String city;
    private final String street;
    private final String house;
    private final String building;
    private final String entrance;
    private final double latitude;
    private final double longitude;
    private final int zone;

    public StandardAddress(int id, String city, String street, String house, String building, String entrance,
                           double latitude, double longitude, int zone, String comment) {
        super(id, comment);
        this.city = city;
        this.street = street;
        this.house = house;
        this.building = building;
        this.entrance = entrance;
        this.latitude = latitude;
        this.longitude = longitude;
        this.zone = zone;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getHouse() {
        return house;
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

    @Override
    public AddressParts getParts() {
        // For example, street "Oak", house "7", a null block and city "X" give the first line "Oak
        // 7" and the full text "Oak 7, X".
        return new AddressParts(join(street, house, building), city);
    }

    @Override
    public ServerAddress withComment(String comment) {
        // Copies every field except the comment, keeping the id.
        return new StandardAddress(getId(), city, street, house, building, entrance, latitude, longitude, zone, comment);
    }
}
