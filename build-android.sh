#!/usr/bin/env bash
# Does for Maven what Android's Gradle plugin does: unpacks the AARs that the dependency plugin
# copied, puts their classes on the class path, links the app's and the libraries' resources with
# Debian's aapt into R classes and an .ap_, and tells Robolectric where they are.
set -eu
t=target
res="" packages=""
for scope in main test; do
    classes=$t/classes
    [ $scope = test ] && classes=$t/test-classes
    mkdir -p $classes
    for aar in $t/aar-$scope/*.aar; do
        [ -f "$aar" ] || continue
        dir=$t/aar/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $classes
        done
        if [ $scope = main ] && [ -d "$dir/res" ]; then
            # Debian's aapt takes ids only as <item type="id">.
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
            res="$res -S $dir/res"
            packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
        fi
    done
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r --extra-packages "${packages#:}" -F $t/app.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/app.ap_
android_custom_package=com.galrilio.people
PROPERTIES
