#!/bin/sh
# Stand-in for the product's setup script. The checks answer from this machine and from the
# stand-in state; Finish writes props/app.properties and props/gen.properties into the settings
# folder (stubs/settings) that the start commands put on the class path.
HERE=$(dirname "$0")
STATE=${JPRINT_STATE:-$HERE/../../state}
SETTINGS=${JPRINT_SETTINGS:-$HERE/../../settings}
mkdir -p "$STATE/setup" "$SETTINGS/props"
echo "setup.sh $*" >> "$STATE/setup/calls.log"

case "$1" in
-L)
    case "$2" in
    GROUP)
        for g in lp sys; do getent group $g >/dev/null && { echo $g; exit 0; }; done
        id -gn; exit 0 ;;
    BROWSER)
        list=
        for b in firefox chromium mozilla konqueror; do
            command -v $b >/dev/null && list="$list${list:+:}$b"
        done
        echo "$list"; exit 0 ;;
    SUBSYSTEM)
        # a CUPS system; the second line says whether PCL filtering is on
        echo cups
        cat "$STATE/setup/pcl" 2>/dev/null || echo enable
        exit 1 ;;
    esac
    exit 99 ;;
-G)
    getent group "$2" >/dev/null; exit $? ;;
-B)
    case "$2" in /*) ;; *) exit 2 ;; esac
    [ -f "$2" ] && [ -x "$2" ] || exit 3
    exit 0 ;;
-M)
    # the desktops whose menus this machine has
    menus=
    [ -d /usr/share/applications ] && menus="gnome"
    [ -d /usr/share/kservices5 ] && menus="$menus kde"
    [ -d /usr/dt ] && menus="$menus cde"
    echo "$menus"; exit 0 ;;
-A)
    # queues of Asian printer types can't go while Asian support is turned off
    asian=
    for f in "$STATE"/vir_queues/*/.*; do
        [ -f "$f" ] && sed -n 's/^printer_type=//p' "$f" | grep -q Asian && asian="$asian $(basename "$(dirname "$f")")"
    done
    echo $asian
    [ "$2" = no ] && [ -n "$asian" ] && exit 1
    exit 0 ;;
esac

# Finish: -g <group> -b <browser> -p <Letter|A4> -a <yes|no> [-m <list>] [-r] [-C <enable|disable>]
group=; browser=; paper=; asian=
while [ $# -gt 0 ]; do
    case "$1" in
    -g) group=$2; shift ;;
    -b) browser=$2; shift ;;
    -p) paper=$2; shift ;;
    -a) asian=$2; shift ;;
    -m) echo "$2" > "$STATE/setup/menus"; shift ;;
    -r) echo "restart $(date)" >> "$STATE/setup/cups.log" ;;
    -C) echo "$2" > "$STATE/setup/pcl"; shift ;;
    *) echo "setup.sh: unknown option $1" >&2; exit 1 ;;
    esac
    shift
done
getent group "$group" >/dev/null || exit 1
case "$paper" in A4) paper=a4 ;; Letter) paper=ltr ;; *) exit 1 ;; esac
{
    echo "app.group=$group"
    [ "$browser" = None ] || echo "app.browser=$browser"
    echo "app.papersize=$paper"
    echo "enable_asian=$asian"
} > "$SETTINGS/props/app.properties"
uid=$(id -u)
echo "gen.unique.user.dir=$uid" > "$SETTINGS/props/gen.properties"
# the folders of the installation: queues, devices, system groups, and the user's own
mkdir -p "$STATE/vir_queues" "$STATE/vir_devices" "$STATE/.jprint" "$HOME/.jprint/$uid"
exit 0
